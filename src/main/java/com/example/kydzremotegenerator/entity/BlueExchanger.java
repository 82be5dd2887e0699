package com.example.kydzremotegenerator.entity;

import com.example.kydzremotegenerator.callback.BlueDataExchangerListener;

/**
 * The transport the manager sends its frames through; the app extends it for its Bluetooth link.
 */
public abstract class BlueExchanger {
    public abstract void sendData(byte[] data);

    public abstract void sendSpecialControlCommand(byte[] data);

    public abstract void setBluExchangerListener(BlueDataExchangerListener listener);
}
