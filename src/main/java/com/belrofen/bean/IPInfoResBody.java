/*
 * Holds the parsed reply of the IP lookup. getData returns the nested DetailData, which carries
 * the location fields and two UDP endpoints, each made of a host and a port.
 */
package com.belrofen.bean;

/**
 * Reply of the IP-info lookup: where the device is, and the UDP media relay (main and backup)
 * to use from there.
 */
public class IPInfoResBody {
    private DetailData data;

    public DetailData getData() {
        return data;
    }

    /**
     * Only getters exist, so values come in solely through whatever fills the fields directly when
     * the reply is parsed.
     */
    public static class DetailData {
        private String country;
        private String country_code;
        private String region;
        private String area;
        private String city;
        /**
         * This is the main relay endpoint; udp_host_backup and udp_port_backup form the
         * alternative. The ports are ints, so a port the parser never sets stays 0.
         */
        private String udp_host;
        private int udp_port;
        private String udp_host_backup;
        private int udp_port_backup;

        public String getCountry() {
            return country;
        }

        public String getCountry_code() {
            return country_code;
        }

        public String getRegion() {
            return region;
        }

        public String getArea() {
            return area;
        }

        public String getCity() {
            return city;
        }

        public String getUdp_host() {
            return udp_host;
        }

        public int getUdp_port() {
            return udp_port;
        }

        public String getUdp_host_backup() {
            return udp_host_backup;
        }

        public int getUdp_port_backup() {
            return udp_port_backup;
        }
    }
}
