/*
 * One hashtag search result, holding only its text.
 */
package uk.co.valroro.model;

public class HashtagSearchItem {

    private String text;

    public String getText() {
        return text;
    }
}
