package com.selsatra;

/**
 * A holder for three texts, each starting as empty rather than null.
 */
public final class TextTriple {

    public String firstText = "";
    public String secondText = "";
    public String thirdText = "";
}
