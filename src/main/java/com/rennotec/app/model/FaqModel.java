/*
 * Supplies a fixed list of help questions and answers as title and content pairs. Each FaqModel
 * has only getters, so its text cannot change after it is built. It is Serializable, so an
 * instance can be written out as a whole by Java serialization.
 */
package com.rennotec.app.model;

import java.io.Serializable;
import java.util.ArrayList;

public class FaqModel implements Serializable {
    private String title;
    private String content;

    public FaqModel(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    /**
     * Builds a new list on every call, so a caller may change the list it gets without affecting
     * later calls. The list holds ten entries in the order added below.
     */
    public static ArrayList<FaqModel> getDataList()
    {
        ArrayList<FaqModel> dataList = new ArrayList<>();
        dataList.add(new FaqModel("Why do I need a VPN?","VPN is Virtual Private Network. By using VPN, you can use public WiFi securely, protect your privacy, Bypass they web censorship and content surveillance and access to the restricted contents."));
        dataList.add(new FaqModel("How to use One VPN?","Touch “Tap to Connect” button on the homepage. Also, please “TRUST THIS APPLICATION” if your device asks for permission."));
        dataList.add(new FaqModel("One VPN works on mobile 4G?","Yes, One VPN works on WiFI and 3G/4G both, it works even if your internet is slow."));
        dataList.add(new FaqModel("Why does One VPN fail to connect?","Click the Location tab on bottom of homepage. Choose any other server location and reconnect again."));
        dataList.add(new FaqModel("How can I close One VPN?","Please Tap the button to close VPN."));
        dataList.add(new FaqModel("Do you log my data?","Our main goal is to secure our user’s privacy. We don’t track, monitor or store user activity while they are connected to One VPN."));
        dataList.add(new FaqModel("How can One VPN protect my date?","We use SSL to encrypt your internet data. Your data is undecipherable to prying eyes while in transit."));
        dataList.add(new FaqModel("One VPN live support works?","We are here to serve you better services 24x7, you can ask for help anytime if you are facing any issue."));
        // This answer contains \n line breaks, so it shows as several lines wherever newlines are
        // rendered.
        dataList.add(new FaqModel("What to do if you see a warning","Our main distribution channel is Google Play only, It’s the only place where you can legally download and use our application. But there are many cases when people modify our app and upload it to other web pages or forums that bypasses Google Play Store.If you see the alert:\n”This version of One VPN app was modified by unknown users and functionality was broken. Please, delete this app and reinstall the app from the official Google Play Store.”\nIt means that your app was installed not from Official Play Store and we are not responsible for the operation of this copy. In such case, we do not guarantee its proper functioning. Besides, it may harm your device. To avoid any accusations, we recommend you to delete current version and install the official one."));
        // The last entry has an empty answer, unlike the other nine.
        dataList.add(new FaqModel("More Question?", ""));
        return dataList;
    }
}
