/*
 * Selection entry for one server location: country, flag, coordinates, weight and type. It is
 * filled from a Server or from another option and can be persisted as the current choice. An empty
 * flag marks the automatic best choice. listByType turns the pool's servers into one option per
 * country for a given type, sorted by weight.
 */
package com.rennotec.app.data;

import android.text.TextUtils;

import com.rennotec.app.model.Server;

import java.util.ArrayList;
import java.util.Collections;

public class ServerOption implements Comparable {

    private String countryName = "";
    private String flag = "";
    private double latitude = 0;
    private double longitude = 0;
    private float weight = 0;
    private int type = 0;

    public ServerOption setFromServer(Server server) {
        // A null server resets every field. Because the flag becomes empty, the option also
        // becomes a best choice.
        if (server == null) {
            countryName = "";
            flag = "";
            latitude = 0;
            longitude = 0;
            weight = 0;
            type = 0;
        } else {
            countryName = server.getCountryLong();
            flag = server.getFlag();
            latitude = server.getLat();
            longitude = server.getLon();
            weight = server.getWeight();
            type = server.getType();
        }
        return this;
    }

    public ServerOption copyFrom(ServerOption ref) {
        if (ref == null) {
            countryName = "";
            flag = "";
            latitude = 0;
            longitude = 0;
            weight = 0;
            type = 0;
        } else {
            countryName = ref.getCountryName();
            flag = ref.getFlag();
            latitude = ref.getLatitude();
            longitude = ref.getLongitude();
            weight = ref.getWeight();
            type = ref.getType();
        }
        return this;
    }

    public int getType() {
        return type;
    }

    public ServerOption setType(int type) {
        this.type = type;
        return this;
    }

    // an option without a flag stands for automatic server selection
    public boolean isBestChoice() {
        return TextUtils.isEmpty(flag);
    }

    public String getCountryName() {
        // containsCountry and ServerPool.filterByOption both compare this returned name, so
        // options made from servers without a flag all count as one country named Best Choice.
        return isBestChoice() ? "Best Choice" : countryName;
    }

    public String getFlag() {
        return flag;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getWeight() {
        return weight;
    }

    public void save() {
        AppData.getPrefs().putObject("sv0031.2.2", this);
    }

    public static ArrayList<ServerOption> listByType(int type) {
        ArrayList<ServerOption> options = new ArrayList<>();
        for (Server next : AppData.getServerPool().getServers()) {
            ServerOption option = new ServerOption().setFromServer(next);
            // The options list only ever holds the requested type. So the first server seen for
            // each country of that type is kept, and later ones with the same country name are
            // skipped.
            if (containsCountry(options, option)) continue;
            if (next.getType() == type) {
                options.add(option);
            }
        }
        Collections.sort(options);
        return options;
    }

    private static boolean containsCountry(ArrayList<ServerOption> options, ServerOption needle) {
        for (ServerOption next : options) {
            if (TextUtils.equals(next.getCountryName(), needle.getCountryName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int compareTo(Object o) {
        return compareWeight((ServerOption) o);
    }

    public int compareWeight(ServerOption ref) {
        // Weights are cut to int before subtracting. So 2.7 against 2.1 gives 2 - 2 = 0 and the
        // two sort as equal, while 3.0 against 2.9 gives 1. Sorting is ascending by weight.
        return (int) getWeight() - (int) ref.getWeight();
    }
}
