/*
 * Reports which loader this build targets; getCurrentTarget always returns the fixed string
 * "fabric".
 */
package architectury_inject_chimericmods_common_2372470851a34e13aac38e03b8813aa0_6c9455ea9cfb8401e33f23aba0f82f8086c82187ee9bcd1dc0af6cea48ac49ebpolycraftcommon262100devjar;

public final class PlatformMethods {

    public static String getCurrentTarget() {
        return "fabric";
    }

}
