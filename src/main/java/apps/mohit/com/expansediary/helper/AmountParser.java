package apps.mohit.com.expansediary.helper;

/**
 * Reads an amount typed into a form. Text that is no number, such as an empty field or a lone ".",
 * reads as 0, so the forms refuse it as they refuse any amount that is not above zero.
 */
public class AmountParser {

    public static double parse(String amount) {
        try {
            return Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
