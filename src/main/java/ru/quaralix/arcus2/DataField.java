/*
 * Parses the data bytes of a received packet into fields, choosing one of three paths. A reply
 * beginning with the bytes 31, 3, 12 yields only an RRN and a fixed class/code pair. Fixed text
 * replies map to class 0, each with its own code. Anything else is split on ESC into positional
 * fields. Only the constructor fills the fields; the int getters parse the stored strings on every
 * call, so they throw NumberFormatException when a field was never set (null) or holds non-digits.
 */
package ru.quaralix.arcus2;

import android.util.Log;

public class DataField {
    /**
     * ASCII ESC (char code 27), the separator between positional fields in the general packet
     * format.
     */
    private static final char DELIMITER = (char) 27;
    private String operationClass;
    private String operationCode;
    private String moneyCode;
    private String amount;
    private String track1;
    private String track2;
    private  String RRN;

    public String getRRN() {
        return RRN;
    }

    public void setRRN(String RRN) {
        this.RRN = RRN;
    }

    public String getRawString() {
        return rawString;
    }

    public void setRawString(String rawString) {
        this.rawString = rawString;
    }

    private String rawString;

    /**
     * Parsed on every call; a packet that set no class (for example empty input) makes this throw.
     */
    public int getOperationClass() {
        return Integer.valueOf(operationClass);
    }

    public int getOperationCode() {
        return Integer.valueOf(operationCode);
    }
    public int getMoneyCode(){return Integer.valueOf(moneyCode);}

    /**
     * The amount text is read as a decimal and scaled to hundredths with rounding, e.g. "5.5"
     * gives 550; a null amount makes Double.valueOf throw.
     */
    public Long getAmountAsLongValue(){
        double temp=Double.valueOf(amount);
        return Long.valueOf(Math.round(temp*100));
    }

    public String getTrack1(){
        return track1;
    }

    public String getTrack2(){
        return track2;
    }

    DataField(byte[] inputArr){
        Log.d("RS232", "datafield constructor " + inputArr.length);
        // Empty input leaves every field null, so the int and amount getters then throw.
        if(inputArr.length==0){return;} // если длина принятого пакета=0, ничего не делаем
        Log.d("RS232", "datafield input " + Common.bytesArrToHexStr(inputArr));
        ///// Попытка найти ответ на команду получения тегов
        if (inputArr.length>=3 && inputArr[0]==31 && inputArr[1]==3 & inputArr[2]==12){
            Log.d("RS232", "Found gettags answer. Return");
            // Заполняем RRN
            int RRNlen=0;
            // The RRN is the run of non-zero bytes starting at offset 3, capped at offset 14 (12
            // bytes) and at the array end; e.g. non-zero bytes at 3..8 and a 0 at 9 give a 6-byte
            // RRN.
            for (int i=3;i<15 && i<inputArr.length;i++)
            {
                if (inputArr[i]!=0) {RRNlen++;}
                else{break;}
            }
            byte[] rrnBytes=new byte[RRNlen];
            System.arraycopy(inputArr, 3, rrnBytes, 0, rrnBytes.length);
            // Decoded with the platform default charset, as is the general packet string below.
            this.RRN=new String(rrnBytes);
            Log.d("RS232", "RRN = " +RRN);
            // Вручную делаем операцию возврата транзакции.
            this.operationClass="1";
            this.operationCode="11";
            return;
        }
        String inputString=(new String(inputArr)); // в общем случае - пришел стандартный пакет от ВТБ
        this.setRawString(inputString);
        Log.d("RS232",  String.format( "inputString [%s] ", inputString ));
        /// проверка простых ответов, которые не требуют анализа параметров  - обрывом строки
        if (inputString.startsWith("STATUS")) { // получен ответ на нашу команду , пусть понижестоит в очереди на обработку
            Log.d("RS232", "Found STATUS. Return");
            this.operationClass="0";
            this.operationCode="1";
            return;
        }
        if (("OK").equals(inputString)) {
            Log.d("RS232", "Found OK. Return");
            this.operationClass="0";
            this.operationCode="2";
            return;
        }
        if (("ER").equals(inputString)) {
            Log.d("RS232", "Found ER. Return");
            this.operationClass="0";
            this.operationCode="7";
            return;
        }
        if (("NAK").equals(inputString)) {
            Log.d("RS232", "Found NAK. Return");
            this.operationClass="0";
            this.operationCode="3";
            return;
        }
        if (("BEGINTR:").equals(inputString)) {
            Log.d("RS232", "Found BEGINTR. Return");
            this.operationClass="0";
            this.operationCode="4";
            return;
        }
        if (("ENDTR").equals(inputString)) {
            Log.d("RS232", "Found ENDTR. Return");
            this.operationClass="0";
            this.operationCode="5";
            return;
        }
        if(inputString.startsWith("STORERC")) {
            Log.d("RS232", "Found STORERC. Return");
            this.operationClass="0";
            this.operationCode="6";
            return;
        }
        ///// Анализ полезных ответов, который требуют парсинга обычного пакета
        String[] fields=inputString.split(String.valueOf(DELIMITER));
        Log.d("RS232", String.format( "datafield strings count=[%d] ", fields.length ));
        if(fields!=null) {
            if (fields.length > 0) {
                for (int i = 0; i < fields.length; i++) {
                    Log.d("RS232", String.format("String [%d] [%s]", i, fields[i]));
                    // Fields past index 5 are logged but not stored.
                    switch(i) {
                        case 0: {
                            this.operationClass=fields[i];
                            break;
                        }
                        case 1:
                        {
                            this.operationCode=fields[i];
                            break;
                        }
                        case 2:
                        {this.moneyCode=fields[i]; break;}
                        case 3:
                        {this.amount=fields[i]; break;}
                        case 4:
                        {this.track1=fields[i];break;}
                        case 5:
                        {this.track2=fields[i];break;}
                }
                }
            }
        }
    }
}
