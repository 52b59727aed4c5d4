/**
   Umwandlung von String zu Hex
 */
public class HexDumper {
    /** Einen String in Hexadezimale Schreibweise uebertragen
       @param str String, der umzuwandeln ist, immer 1 Zeichen = 1 Byte wird angenommen
       @return Kompletter Inhalt des Strings str in hex-Schreibweise
     */
    public String toHexDump(String str) {
        StringBuffer result = new StringBuffer();
        StringBuffer sb = new StringBuffer();
        int strlength = str.length();
        int ix = 0;
        for (ix=0; ix<strlength; ix++) {
            int val = str.charAt(ix);

            if (val<0) {
                // Vorzeichen-Einfluss eliminieren
                val = 256+val;
            }

            String hexx = Integer.toHexString(val);
            if (hexx.length()==1) {
                hexx = "0"+hexx;
            }
            result.append(hexx);

            if (val>31 && val<127) {
                // ist val ein druckbares Zeichen?
                sb.append(str.charAt(ix));
            } else {
                // Nicht druckbare Zeichen werden als Punkt dargestellt
                sb.append(".");
            }

            if (((ix+1)%8)==0) {
                // Alle 8 Bytes neue Zeile
                result.append("  "+sb+"\n");
                sb = new StringBuffer();
            } else {
                result.append(" ");
            }
        } // for(ix)
        
        if ((ix%8)!=0) {
            // sorgt fuer Ausrichtung bei Ende der Zeile
            for (int i=0; i<8-(ix%8); i++) result.append("   ");
            result.append(" "+sb+"\n");
        }

        return result.toString();
    }
}
