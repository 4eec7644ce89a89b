/*
 * Holds eleven int constants naming the app's XML resources, used the same way as R$string. Values
 * run consecutively from 2132017152 for about to 2132017162 for the last field, in alphabetical
 * order of name. Each is a compile-time constant that callers pass to the resource lookup.
 */
package com.zennolor.yazzy;

public final class R$xml {
    
    private R$xml() {}
    
    public static final int about = 2132017152;
    
    public static final int exported_paths = 2132017153;
    
    public static final int fragment_barra_di_stato = 2132017154;
    
    public static final int fragment_barra_di_stato_multi = 2132017155;
    
    public static final int impostazioni = 2132017156;
    
    public static final int network_security_config = 2132017157;
    
    public static final int standalone_badge = 2132017158;
    
    public static final int standalone_badge_gravity_bottom_end = 2132017159;
    
    public static final int standalone_badge_gravity_bottom_start = 2132017160;
    
    public static final int standalone_badge_gravity_top_start = 2132017161;
    
    public static final int vungle_backup_rule = 2132017162;
}
