/*
 * Supplies three fixed four-element lists of single-digit strings. Each getter builds a new list
 * on every call and stores it in the matching field, replacing the previous one. Callers can
 * therefore change a returned list without affecting later calls.
 */
package com.zenneren.allvidplayer.playerforandroid;

import java.util.ArrayList;

public final class DigitSequences {

    private ArrayList<String> firstSet;
    private ArrayList<String> secondSet;
    private ArrayList<String> thirdSet;


    public final ArrayList<String> getFirstSet() {
        firstSet = new ArrayList<>();
        firstSet.add("5");
        firstSet.add("2");
        firstSet.add("6");
        firstSet.add("9");
        return firstSet;
    }

    public final ArrayList<String> getSecondSet() {
        secondSet = new ArrayList<>();
        secondSet.add("4");
        secondSet.add("8");
        secondSet.add("6");
        secondSet.add("5");
        return secondSet;
    }

    public final ArrayList<String> getThirdSet() {
        thirdSet = new ArrayList<>();
        thirdSet.add("7");
        thirdSet.add("5");
        thirdSet.add("9");
        thirdSet.add("2");
        return thirdSet;
    }
}
