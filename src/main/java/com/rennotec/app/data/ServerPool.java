/*
 * Holds the known server list, persisted under the key AppData.getServerPool reads, and picks a
 * random usable server from it. Only servers with non-empty config data are candidates. pickServer
 * also requires the option's country name and type to match, while pickRandom takes any candidate.
 * Both return null when nothing qualifies.
 */
package com.rennotec.app.data;

import android.text.TextUtils;

import com.rennotec.app.model.Server;
import com.rennotec.app.util.ListUtils;

import java.util.ArrayList;
import java.util.Random;

public class ServerPool {

    private ArrayList<Server> servers;

    public ServerPool() {
        servers = new ArrayList<>();
    }

    public ArrayList<Server> getServers() {
        return servers;
    }

    public ServerPool setServers(ArrayList<Server> s) {
        // The given list is stored as is, not copied.
        servers = s;
        return this;
    }

    public void save() {
        AppData.getPrefs().putObject("sv0011.2.2", this);
    }

    public Server pickServer(ServerOption option) {
        if (ListUtils.isEmpty(servers)) return null;
        ArrayList<Server> matches = filterByOption(option);
        if (ListUtils.isEmpty(matches)) return null;
        // A new Random seeded from the clock is made on each call. The index is uniform over the
        // matches, so 3 matches give index 0, 1 or 2.
        return matches.get(new Random(System.currentTimeMillis()).nextInt(matches.size()));
    }

    public Server pickRandom() {
        ArrayList<Server> matches = filterWithConfig();
        if (ListUtils.isEmpty(matches)) return null;
        return matches.get(new Random(System.currentTimeMillis()).nextInt(matches.size()));
    }

    private ArrayList<Server> filterByOption(ServerOption o) {
        ArrayList<Server> matches = new ArrayList<>();
        for (Server s : servers) {
            if (TextUtils.equals(s.getCountryLong(), o.getCountryName())
                    && o.getType() == s.getType()
                    && !TextUtils.isEmpty(s.getConfigData())) {
                matches.add(s);
            }
        }
        return matches;
    }

    private ArrayList<Server> filterWithConfig() {
        ArrayList<Server> matches = new ArrayList<>();
        for (Server s : servers) {
            if (!TextUtils.isEmpty(s.getConfigData())) {
                matches.add(s);
            }
        }
        return matches;
    }
}
