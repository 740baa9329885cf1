/*
 * Builds a key plus Russian and English text from a Translation by taking the first "ru" and "en"
 * entries of its list and turning each into a string.
 */
package com.lorvizo.deviceconfigurator.entity

import com.lorvizo.deviceconfigurator.di.net.response.Translation
import com.lorvizo.deviceconfigurator.di.net.response.TranslationX

class LanguageLine(
    val key: String?,
    val ruText: String?,
    val engText: String?
) {
    companion object {
        fun parse(langList: Translation): LanguageLine {
            val key = langList.key
            val ru = parseRu(langList.translationList)
            val eng = parseEng(langList.translationList)

            return LanguageLine(key, ru, eng)
        }

        /**
         * first throws when the list has no "ru" entry; a null list gives the text "null", because
         * toString runs on the null result.
         */
        private fun parseRu(translationList: List<TranslationX>?): String {
            return translationList?.first { it.lang == "ru" }.toString()
        }

        private fun parseEng(translationList: List<TranslationX>?): String {
            return translationList?.first { it.lang == "en" }.toString()
        }

    }

}
