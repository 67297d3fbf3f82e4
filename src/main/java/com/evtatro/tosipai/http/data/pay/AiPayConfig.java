/*
 * Holds four ali_ credential strings: an app id, an RSA private key in two forms, one PKCS#8, and
 * a pid.
 */
package com.evtatro.tosipai.http.data.pay;

public class AiPayConfig {

    public  String ali_appid;
    public  String ali_rsaprivatekey;
    public  String ali_rsaprivatekey_pkcs8;
    public  String ali_pid;


}
