package com.example.kydzremotegenerator.callback;

import com.example.kydzremotegenerator.entity.slave_info.KYSlaveBasic;
import com.example.kydzremotegenerator.entity.slave_info.KYSlaveConfig;

public interface ReadInfoListener {
    void readSlaveConfig(KYSlaveConfig config);

    void readSlaveBasic(KYSlaveBasic basic);
}
