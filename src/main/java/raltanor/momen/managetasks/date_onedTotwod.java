package raltanor.momen.managetasks;

/**
 * Turns a date written "d/MM/yyyy" (day not zero-padded, as MonthlyTask.dat, WeeklyTask and
 * YearlyTask build date_should) into "dd/MM/yyyy", so it can be compared with date_done.
 */
public class date_onedTotwod {

    public static String conv(String date) {
        if (date == null) return null;
        String[] da = date.split("/");
        // Input that does not split into exactly three parts is returned unchanged.
        if (da.length != 3) return date;
        return pad(da[0]) + "/" + pad(da[1]) + "/" + da[2];
    }

    /**
     * Only one-character parts get a leading zero, so " 7" becomes "07" while "12" is kept.
     */
    private static String pad(String s) {
        s = s.trim();
        return s.length() == 1 ? "0" + s : s;
    }
}
