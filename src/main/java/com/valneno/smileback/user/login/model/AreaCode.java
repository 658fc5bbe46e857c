package com.valneno.smileback.user.login.model;

import java.io.Serializable;
import java.util.Objects;

/**
 * 国际电话区号，GET japi/v1/online-params/phone-codes 的一项。code 不带 "+"，例如 "86"。
 * Two area codes are equal when their codes are, so a selection matches the same entry of a freshly
 * loaded list.
 */
public class AreaCode implements Serializable {

    private static final long serialVersionUID = 1L;

    public String code;

    /**
     * 国家或地区名
     */
    public String text;

    public AreaCode() {
    }

    public AreaCode(String code, String text) {
        this.code = code;
        this.text = text;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AreaCode)) return false;
        return Objects.equals(code, ((AreaCode) o).code);
    }

    @Override
    public int hashCode() {
        return code == null ? 0 : code.hashCode();
    }
}
