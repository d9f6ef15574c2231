package ru.quaralix.arcus2;

import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public class CommandPacket {
    // полнофункциональный пакет, который можно отсылать на ВТБ
    private byte SOH = 0x01; // служебный байт
    private short len;
    private DataField data;
    private byte[] dataRaw = new byte[0];

    public  CommandPacket(byte[] input){
        // парсим пакет, пришедший от ВТБ
        byte[] lengthBytes=new byte[2];
        if (input.length >= 3) {
            System.arraycopy(input, 1, lengthBytes, 0, 2); // длина пакета, 2 байта, старший байт первым
        }
        int dataLen = Math.min(ByteBuffer.wrap(lengthBytes).getShort() & 0xFFFF, Math.max(input.length - 3, 0));
        len=(short)dataLen;
        Log.d("RS232", "command packet len="+dataLen);
        dataRaw=new byte[dataLen] ;
        System.arraycopy(input, Math.min(3, input.length), dataRaw, 0, dataRaw.length);
        processDataField();
    }
    public CommandPacket(String inputData){
        // создаем пакет, который можно отослать на ВТБ
        setData(inputData);
    }
    public byte[] getAsByteArr(){
        // вернуть сам пакет в виде байтового масива
        byte answer[] = new byte [1+2+dataRaw.length]; // длина = 1 байт SOH + 2 байта(длина данных) + сами данные
        answer[0] =  SOH ; // стартовый символ
        answer[1] = (byte)((len & 0xFF00) >> 8); // 16ти битное значение записывается по порядку . сначала старший порядок(topmost byte)
        answer[2] = (byte)(len & 0x00FF); // далее меньшие порядки записываются далее
        System.arraycopy(dataRaw, 0 , answer, 3, dataRaw.length);
        Log.d("RS232", "getAsByteArr "+Common.bytesArrToHexStr(answer) );
        return answer;
    }
    private void processDataField(){
        data=new DataField(dataRaw);
    }
    public DataField getData(){
        return data;
    }
    public void setData(String inStr){
        if(inStr==null || inStr.isEmpty()){
            return;
        }
        byte[] str =inStr.getBytes(Charset.forName("ASCII"));
        if (str.length>0){
            dataRaw=new byte[str.length];
            System.arraycopy(str, 0, dataRaw, 0, str.length);
            len= (short)str.length;
            data=new DataField(dataRaw);
        }
    }

}
