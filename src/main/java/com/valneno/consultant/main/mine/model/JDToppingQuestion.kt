/*
 * Describes a question entry by nullable id, title and link, none with a default.
 */
package com.valneno.consultant.main.mine.model

data class JDToppingQuestion(

        val id: String?,
        val title: String?,
        val link: String?

)
