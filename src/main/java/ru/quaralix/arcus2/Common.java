package ru.quaralix.arcus2;

public class Common {

    // Функция перевода byte array в строку для вывода в LOG
    public static String bytesArrToHexStr(byte[] inputArr){
        int i ;
        StringBuilder stringBuilder=new StringBuilder();
        for(i=0;i<inputArr.length;i++) {
            stringBuilder.append((inputArr[i] & 0xFF)<0x00010 ? ("0x0" + Integer.toHexString(inputArr[i] & 0xFF) + ",") : ("0x" + Integer.toHexString(inputArr[i] & 0xFF) + ","));
        }
        return stringBuilder.toString();
    }
}
