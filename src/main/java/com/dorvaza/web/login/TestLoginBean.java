/*
 * Initializes a bean with defaults and prints forgot's status code for one address.
 */
package com.dorvaza.web.login;

public class TestLoginBean {
    public TestLoginBean() {
    }
    public static void main(String args[]) {
        LoginBean lb = new LoginBean();
        lb.init();
        System.out.println("2:"+lb.forgot("someone@mail.example"));
    }
}
