package com.example.kydzremotegenerator.entity.slave_info;

/**
 * What the slave reports when it is detected (hex strings).
 */
public class KYSlaveBasic {
    private String kydz02BootVersion;
    private String bootVersion;
    private String pkeType;
    private String pkeVersion;
    private String immoType;
    private String immoVersion;
    private String ide;
    private String slaveZone;

    public String getKydz02BootVersion() {
        return kydz02BootVersion;
    }

    public void setKydz02BootVersion(String kydz02BootVersion) {
        this.kydz02BootVersion = kydz02BootVersion;
    }

    public String getBootVersion() {
        return bootVersion;
    }

    public void setBootVersion(String bootVersion) {
        this.bootVersion = bootVersion;
    }

    public String getPkeType() {
        return pkeType;
    }

    public void setPkeType(String pkeType) {
        this.pkeType = pkeType;
    }

    public String getPkeVersion() {
        return pkeVersion;
    }

    public void setPkeVersion(String pkeVersion) {
        this.pkeVersion = pkeVersion;
    }

    public String getImmoType() {
        return immoType;
    }

    public void setImmoType(String immoType) {
        this.immoType = immoType;
    }

    public String getImmoVersion() {
        return immoVersion;
    }

    public void setImmoVersion(String immoVersion) {
        this.immoVersion = immoVersion;
    }

    public String getIde() {
        return ide;
    }

    public void setIde(String ide) {
        this.ide = ide;
    }

    public String getSlaveZone() {
        return slaveZone;
    }

    public void setSlaveZone(String slaveZone) {
        this.slaveZone = slaveZone;
    }
}
