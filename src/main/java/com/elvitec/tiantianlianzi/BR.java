package com.elvitec.tiantianlianzi;

/**
      * runtime data binding generated, do not modify!
      */
public class BR
{

    /**
     * Zero is the only id defined here; data binding uses it to mean every variable of a binding
     * at once.
     */
    public static final int _all = 0x0;


}
