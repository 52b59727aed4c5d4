import java.util.Calendar;

// Hilfsmethoden für Datum und Zeit
class DateUtil
{
  Calendar cal = null;  
  
  // Liefert die aktuelle Jahreszahl zurück
  public static int getCurrentYear()
  {
    Calendar now = Calendar.getInstance();
    int year = now.get(Calendar.YEAR);
    return year;
  }
  
  // Liefert die Abkürzung für den Wochentag zurück
  public static String getWeekdayAbbreviation (Calendar timestamp)
  {
    String abbreviation = "FEHLER";
    
    // Aktuellen Wochentag aus Zeitstempel ermitteln
    int dayOfWeek = timestamp.get(Calendar.DAY_OF_WEEK);
    
    // Abkürzung für den Wochentag ermitteln
    if (dayOfWeek==Calendar.SUNDAY)    abbreviation = "SO";
    if (dayOfWeek==Calendar.MONDAY)    abbreviation = "MO";
    if (dayOfWeek==Calendar.TUESDAY)   abbreviation = "DI";
    if (dayOfWeek==Calendar.WEDNESDAY) abbreviation = "MI";
    if (dayOfWeek==Calendar.THURSDAY)  abbreviation = "DO";
    if (dayOfWeek==Calendar.FRIDAY)    abbreviation = "FR";
    if (dayOfWeek==Calendar.SATURDAY)  abbreviation = "SA";
    
    return abbreviation;
  }
  
  // Wandelt String im Format "dd.MM.yyyy" und "HH:mm" (24h-Format)
  // Liefert den korrespondierenden Zeitstempel
  public static Calendar parseDateTime(String dateString, String timeString)
  {
    int day, month, year, hour, minute;

    // Zerlege den String für das Datum
    String strDay = dateString.substring(0, 2);
    day = Integer.parseInt(strDay);
    String strMonth = dateString.substring(3, 5);
    month = Integer.parseInt(strMonth);
    String strYear = dateString.substring(6, 10);
    year = Integer.parseInt(strYear);

    // Zerlege den String für die Uhrzeit
    String strHour = timeString.substring(0, 2);
    hour = Integer.parseInt(strHour);
    String strMinute = timeString.substring(3, 5);
    minute = Integer.parseInt(strMinute);    

    // Liefere den neuen Zeitstempel zurück
    Calendar timestamp = Calendar.getInstance();
    timestamp.set(year, month-1, day, hour, minute, 0);
    return timestamp;
  }
  
  // Vergleicht zwei Zeitstempel nur bis zur Minute genau
  public static boolean isSameMinute (Calendar ts1, Calendar ts2)
  {
    // Ist Jahr, Monat, Tag gleich?
    int year1 = ts1.get(Calendar.YEAR);
    int month1 = ts1.get(Calendar.MONTH);
    int day1 = ts1.get(Calendar.DAY_OF_MONTH);
    int hour1 = ts1.get(Calendar.HOUR_OF_DAY);
    int minute1 = ts1.get(Calendar.MINUTE);

    int year2 = ts2.get(Calendar.YEAR);
    int month2 = ts2.get(Calendar.MONTH);
    int day2 = ts2.get(Calendar.DAY_OF_MONTH);
    int hour2 = ts2.get(Calendar.HOUR_OF_DAY);
    int minute2 = ts2.get(Calendar.MINUTE);

    return (minute1==minute2) && (hour1==hour2) && (day1==day2) && (month1==month2) && (year1==year2);
  }

  // Liefert das deutsche Datum in der Form "dd.MM.yyyy" zurück
  public static String formatGermanDate (Calendar cal)
  {
    // Datum ermitteln
    String strYear = ""+cal.get(Calendar.YEAR);
    int monthInt = cal.get(Calendar.MONTH)+1;
    String strMonth = padTwoDigits(""+monthInt);
    String strDay = padTwoDigits(""+cal.get(Calendar.DAY_OF_MONTH));
    return strDay+"."+strMonth+"."+strYear;
  }
  
  // Liefert das Datum in der Form "yyyy.MM.dd" zurück
  public static String formatIsoDate (Calendar cal)
  {
    // Datum ermitteln
    String strYear = ""+cal.get(Calendar.YEAR);
    int monthInt = cal.get(Calendar.MONTH)+1;
    String strMonth = padTwoDigits(""+monthInt);
    String strDay = padTwoDigits(""+cal.get(Calendar.DAY_OF_MONTH));
    return strYear+"."+strMonth+"."+strDay;
  }
  
  // Liefert die Uhrzeit in der Form "HH:mm" zurück
  public static String formatTime (Calendar cal)
  {
    String strHour = padTwoDigits(""+cal.get(Calendar.HOUR_OF_DAY));
    String strMinute = padTwoDigits(""+cal.get(Calendar.MINUTE));
    return strHour+":"+strMinute;
  }  
     
  // Stellt zweistellige Zahlen (ein Zeichen) mit führender 0 dar 
  private static String padTwoDigits (String s)
  {
    if (s.length()==1) return "0"+s;
    else return s;
  }
  
}
