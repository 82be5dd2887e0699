package com.example.kydzremotegenerator.callback.signal;

import com.example.kydzremotegenerator.callback.SlaveError;

public interface WriteSlaveCallBack {
    void onWriteSuc();

    void onFail(SlaveError error);
}
