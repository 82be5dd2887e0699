package com.example.kydzremotegenerator.callback;

public interface BlueDataExchangerListener {
    void onDataReceiver(byte[] data);
}
