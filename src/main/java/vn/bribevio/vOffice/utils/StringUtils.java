/*
 * Static helpers that strip accents and reorder or split date, phone and name strings by
 * separators.
 */
package vn.bribevio.vOffice.utils;

import java.text.Normalizer;
import java.util.regex.Pattern;

public class StringUtils {
    /**
     * NFD splits each accented letter into a base letter plus combining marks, and the regex then
     * deletes the marks, so "é" becomes "e".
     */
    public static String removeAccent(String s) {
        String temp = Normalizer.normalize(s, Normalizer.Form.NFD);
        Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
        return pattern.matcher(temp).replaceAll("");
    }

    /**
     * Reverses a hyphenated date, so "yyyy-MM-dd" becomes "dd/MM/yyyy", and throws if there are
     * fewer than three parts.
     */
    public static String formatParamsDate(String date) {
        String[] details = date.split("-");
        return details[2] + "/" + details[1] + "/" + details[0];
    }

    public static String formatDOB(String date) {
        String[] details = date.split("/");
        // Input with fewer than three slash parts is returned unchanged instead of failing.
        if (details.length < 3) return date;
        return details[2] + "/" + details[1] + "/" + details[0];
    }

    /**
     * Turns "dd/MM/yyyy" into "yyyy-MM-dd".
     */
    public static String formatDate(String date) {
        String[] details = date.split("/");
        return details[2] + "-" + details[1] + "-" + details[0];
    }

    public static String formatDateDocument(String date) {
        String[] details = date.split("-");
        // Removes the separators, so "yyyy-MM-dd" becomes "yyyyMMdd".
        return details[0] + details[1] + details[2];
    }

    public static String formatDateDocumentDisplay(String date) {
        String[] details = date.split("-");
        return details[2] + "/" + details[1] + "/" + details[0];
    }

    /**
     * Swaps the first two slash fields, so "a/b/c" becomes "b/a/c".
     */
    public static String formatDataChart(String date) {
        String[] details = date.split("/");
        return details[1] + "/" + details[0] + "/" + details[2];
    }

    /**
     * Joins the first three comma parts, dropping any further parts, so "a,b,c,d" becomes "abc".
     */
    public static String formatPhoneNumber(String phone) {
        String[] details = phone.split(",");
        return details[0] + details[1] + details[2];
    }

    /**
     * Returns every space-separated word except the last, joined by single spaces, so "A B C"
     * gives "A B" and one word gives "".
     */
    public static String formatLastName(String name) {
        String nameuser = "";
        String[] details = name.split(" ");
        for (int i = 0; i < details.length; i++) {
            if (i != details.length - 1) {
                if (nameuser.equals("")) {
                    nameuser = nameuser + details[i];
                } else {
                    nameuser = nameuser + " " + details[i];
                }
            }
        }
        return nameuser;
    }

    public static String formatFirstName(String name) {
        String[] details = name.split(" ");
        // The last word, so "A B C" gives "C".
        return details[details.length - 1];
    }

    public static String formatDay(String date) {
        // Returns the text after the last " - ", or the whole string if there is none.
        String[] details = date.split(" - ");
        return details[details.length - 1];
    }


    public static String formatDayLeader(String cate) {
        String[] details = cate.split(", ");
        return details[details.length - 1];
    }
}
