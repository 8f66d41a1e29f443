package raltanor.momen.managetasks;

import org.junit.rules.ExternalResource;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * Test rule: pins the local clock (through the default time zone) at hour:00 plus the time elapsed
 * since the test began, so that tests built on "today" and "now" give the same result at any hour
 * the build runs, and restores the zone afterwards.
 */
public class LocalClock extends ExternalResource {
    private final int hour;
    private TimeZone zone;

    public LocalClock(int hour) {
        this.hour = hour;
    }

    @Override
    protected void before() {
        zone = TimeZone.getDefault();
        // The remainder is milliseconds since midnight UTC, because currentTimeMillis counts from
        // the epoch in UTC.
        long msOfDay = System.currentTimeMillis() % 86400000L;
        long offset = hour * 3600000L - msOfDay;
        // This keeps the offset within half a day either side. For hour 10 at 23:00 UTC, -13h
        // becomes +11h, which still reads 10:00 locally, on the next day.
        if (offset < -12 * 3600000L) offset += 86400000L;
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "local" + hour));
    }

    @Override
    protected void after() {
        TimeZone.setDefault(zone);
    }
}
