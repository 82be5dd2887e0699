package com.example.kydzremotegenerator.callback;

public interface EepromIoListener {
    void OnReadSmartProcess(int percent);

    void OnReadDoneSmart(boolean success);

    void OnReadError();

    void OnReadByte(int addr, byte[] data);

    void OnReadPage(int page, byte[] data);

    void OnReadBlock(int block, byte[] data);

    void OnWriteSmartProcess(int percent);

    void OnWriteDoneSmart(boolean success);

    void OnWriteError();

    void OnWriteByte(int addr, boolean success);

    void OnWritePage(int page, boolean success);

    void OnWriteLine(int line, boolean success);

    void OnWriteBlock(int block, boolean success);
}
