/*
 * getSelling turns each character into lowercase, toneless pinyin and joins the results. The
 * override map is checked first, then pinyin4j, and only the first reading is used. Characters
 * without a reading are kept as they are, so "重庆" gives "chongqing" and "a1" stays "a1". A single
 * instance is created eagerly, and every call shares its format.
 */
package com.example.faxunp.tools;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.HashMap;

/**
 * 汉字转换成拼音: the pinyin of each Chinese character, other characters unchanged.
 */
public class CharacterParser {
    private static final CharacterParser instance = new CharacterParser();
    // Characters read otherwise in place names than in their first reading
    private static final HashMap<Character, String> placeReadings = new HashMap<Character, String>() {
        {
            put('重', "chong");
            put('长', "chang");
            put('厦', "xia");
        }
    };
    /**
     * Configured once in the constructor and never changed afterwards.
     */
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private CharacterParser() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static CharacterParser getInstance() {
        return instance;
    }

    public String getSelling(String chs) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < chs.length(); i++) {
            char c = chs.charAt(i);
            // pinyin4j returns null for characters it has no reading for, such as Latin letters
            // and digits.
            String[] readings = null;
            if (placeReadings.containsKey(c)) {
                readings = new String[]{placeReadings.get(c)};
            } else try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            // A character with several readings that is missing from the map takes pinyin4j's
            // first entry; an empty input returns "".
            sb.append(readings == null || readings.length == 0 ? String.valueOf(c) : readings[0]);
        }
        return sb.toString();
    }
}
