package com.galrarel.view;

import com.galrarel.entity.SortModel;

import java.util.Comparator;

/**
 * Orders the city list: the located city ("#") first, then the hot cities ("@"), then the
 * cities by index letter and pinyin; rows without an index letter come last.
 */
public class SortModelComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        int byRank = Integer.compare(rank(o1.getSortLetters()), rank(o2.getSortLetters()));
        if (byRank != 0) {
            return byRank;
        }
        return spellCode(o1).compareToIgnoreCase(spellCode(o2));
    }

    private static int rank(String letters) {
        if ("#".equals(letters)) {
            return 0;
        }
        if ("@".equals(letters)) {
            return 1;
        }
        if (letters != null && letters.length() > 0 && letters.charAt(0) >= 'A' && letters.charAt(0) <= 'Z') {
            return 2 + letters.charAt(0) - 'A';
        }
        return 2 + 26;
    }

    private static String spellCode(SortModel model) {
        if (model.getCityClass() == null || model.getCityClass().getSpellCode() == null) {
            return "";
        }
        return model.getCityClass().getSpellCode();
    }
}
