package com.garsatix.on.bean;

/**
 * Maps each supported interface language to the short code string returned by getLanguage.
 */
public enum LanguageType {
    CN("cn"),   //简体中文
    HK("hk"),   //繁体中文
    JP("jp"),   //日文
    EN("en"),   //英文
    DE("de"),   //德语
    PL("pl");   //波兰语

    private String language;
    LanguageType(String lang) {
        this.language = lang;
    }

    /**
     * Returns "" in place of a null code, so callers can concatenate the result without a null
     * check.
     */
    public String getLanguage() {
        if (language == null)
            return "";
        return language;
    }


}
