/*
 * Asks Android's ConnectivityManager for a cellular network with internet capability and blocks
 * the calling thread until a callback delivers one or the timeout passes. Each requestCellular
 * call registers a new SwitchCallback, which is kept, along with the networks it receives, in
 * static lists until unregisterAll releases them. The constructor must run first, because it sets
 * the static connectivityManager used by both requestCellular and unregisterAll.
 */
package com.sdk.impl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.SystemClock;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetworkSwitcher {
    private volatile Network network;
    private ConnectivityManager.NetworkCallback callback;
    /**
     * These lists are shared by all instances and hold every registered callback and every
     * delivered network, so unregisterAll can release requests made by any instance.
     */
    private static List<ConnectivityManager.NetworkCallback> callbacks = new CopyOnWriteArrayList<ConnectivityManager.NetworkCallback>();
    private static List<Network> networks = new CopyOnWriteArrayList<Network>();
    public static ConnectivityManager connectivityManager;

    private long timeoutMs = 3000;

    public static List getNetworks() {
        return networks;
    }

    /**
     * Clears the lists only when every unregister call succeeds; an exception stops the loop and
     * is swallowed, and both lists are left unchanged.
     */
    public static void unregisterAll() {
        if (callbacks.size() > 0) {
            try {
                for (ConnectivityManager.NetworkCallback onlyNetworkCallback : callbacks) {
                    connectivityManager.unregisterNetworkCallback(onlyNetworkCallback);
                }
                callbacks.clear();
                if (networks.size() > 0) {
                    networks.clear();
                }
            } catch (Throwable e) {
            }
        }
    }

    public NetworkSwitcher() {
        connectivityManager = (ConnectivityManager) NetworkConfig.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public Network getNetwork() {
        return requestCellular();
    }

    public NetworkSwitcher setTimeout(long ms) {
        this.timeoutMs = ms;
        return this;
    }

    /**
     * Polls every 50 ms. With the default 3000 ms the loop gives up after 61 sleeps, since times
     * must exceed 3000/50 = 60. Errors other than AuthException are wrapped in an AuthException
     * that carries the stack trace.
     */
    public Network requestCellular() {
        try {
            try {
                // Reset so that a network from an earlier call on this instance is not returned
                // before the new callback fires.
                network = null;
                NetworkRequest.Builder builder = new NetworkRequest.Builder();
                builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
                NetworkRequest request = builder.build();
                callback = new SwitchCallback();
                connectivityManager.requestNetwork(request, callback);
                callbacks.add(callback);

                int times = 0;
                while (true) {
                    if (this.network != null) {
                        return this.network;
                    }

                    times++;
                    SystemClock.sleep(50);
                    if (times > (timeoutMs / 50)) {
                        throw new AuthException(ErrorCode2.INNER_SWITCH_EXCEPTION_ERR.getValue(), "switch_timeout");
                    }
                }
            } catch (Throwable e) {
                if (e instanceof AuthException) {
                    throw (AuthException) e;
                } else {
                    throw new AuthException(ErrorCode2.INNER_SWITCH_EXCEPTION_ERR.getValue(), VerifyUtils.getStackTrace(e));
                }
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    class SwitchCallback extends ConnectivityManager.NetworkCallback {
        @Override
        public void onAvailable(Network netw) {
            // Runs on a ConnectivityManager callback thread; because network is volatile, the
            // polling loop in requestCellular sees this write.
            NetworkSwitcher.this.network = netw;
            NetworkSwitcher.getNetworks().add(netw);
        }

        @Override
        public void onLost(Network network) {
        }
    }
}
