package com.valneno.module.ai.main.adapter

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * 消息列表的布局管理器：纵向排列；内容超过一屏时由消息视图切换 stackFromEnd，使列表贴底。
 */
class JDAiMainLinearLayoutManager(context: Context) : LinearLayoutManager(context, VERTICAL, false)
