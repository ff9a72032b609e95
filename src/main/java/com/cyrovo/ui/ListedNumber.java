/*
 * Gson maps the mutable number field to a JSON key of the same name.
 */
package com.cyrovo.ui;

/**
 * One number of a stored number list, as Gson reads and writes it.
 */
public final class ListedNumber {
    public String number;

    public ListedNumber(String number) {
        this.number = number;
    }
}
