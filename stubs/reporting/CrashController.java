// Stand-in for Crashlytics' CrashlyticsCore (Firebase Crashlytics is not served): holds the report session.
package reporting;

public final class CrashController {
    public final ReportSession reportSession = new ReportSession();
}
