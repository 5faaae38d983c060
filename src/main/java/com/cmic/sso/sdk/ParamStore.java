/*
 * Thread-safe key-value store of request parameters, shared by the SDK's request steps and backed
 * by a ConcurrentHashMap of Object values. Typed put methods store values under string keys. Typed
 * getters cast the stored value back and fall back to a default when the key is absent. The
 * current config and the log bean live under fixed keys, and their getters supply a fresh default
 * instance when nothing is stored.
 */
package com.cmic.sso.sdk;

import j$.util.concurrent.ConcurrentHashMap;

public class ParamStore {
    /**
     * 用来存放各种参数的 ConcurrentHashMap
     * key 使用 String，value 使用 Object（支持 String、byte[]、boolean、int、long 等类型）
     */
    private ConcurrentHashMap values;

    /**
     * 构造方法，initialCapacity 指定初始容量
     * @param initialCapacity 初始容量
     */
    public ParamStore(int initialCapacity) {
        this.values = new ConcurrentHashMap<String, Object>(initialCapacity);
    }

    /**
     * 存放字节数组
     */
    public void putBytes(String key, byte[] value) {
        // ConcurrentHashMap throws NullPointerException on null keys or values, so calls with
        // either are dropped silently instead of being stored.
        if (key != null && value != null) {
            this.values.put(key, value);
        }
    }

    /**
     * 存放字符串
     */
    public void putString(String key, String value) {
        if (key != null && value != null) {
            this.values.put(key, value);
        }
    }

    /**
     * 获取字符串，若不存在则返回空串
     */
    public String getStringOrEmpty(String key) {
        return this.getString(key, "");
    }

    /**
     * 获取字节数组；若不存在则返回 null
     */
    public byte[] getBytes(String key) {
        if (key != null) {
            // An absent key gives null; a key holding a non-array value makes the cast throw
            // ClassCastException.
            return (byte[]) this.values.get(key);
        }
        return null;
    }
    public void putBoolean(String key, boolean value) {
        // 仅当 key 不为 null 时存储
        if (key != null) {
            this.values.put(key, value);
        }
    }

    public String getString(String key, String fallback) {
        // The fallback is used only when the key is absent; a key holding another type, such as an
        // Integer, makes the cast throw ClassCastException.
        if (key != null && this.values.containsKey(key)) {
            return (String) this.values.get(key);
        }
        return fallback;
    }

    public void putInt(String key, int value) {
        if (key != null) {
            this.values.put(key, value);
        }
    }

    public int getInt(String key) {
        // An absent key yields 0.
        return this.getIntOrDefault(key, 0);
    }

    public boolean getBoolean(String key, boolean def) {
        if (key != null && this.values.containsKey(key)) {
            return (Boolean) this.values.get(key);
        }
        return def;
    }

    public void putLong(String key, long value) {
        if (key != null) {
            this.values.put(key, value);
        }
    }

    public ConfigBean getCurrentConfig() {
        ConfigBean config = (ConfigBean) this.values.get("current_config");
        if (config != null) {
            return config;
        }
        Logger.warn("UmcConfigBean为空", "请核查");
        // The default config is built fresh on every miss and is never stored, so each call
        // without a stored config returns a new instance.
        return new ConfigBean.ConfigBeanBuilder().build();
    }

    public int getIntOrDefault(String key, int def) {
        if (key != null && this.values.containsKey(key)) {
            return (Integer) this.values.get(key);
        }
        return def;
    }

    public long getLongOrDefault(String key, long def) {
        if (key != null && this.values.containsKey(key)) {
            // putInt stores an Integer, so reading such a key here throws ClassCastException; only
            // values stored by putLong read back.
            return (Long) this.values.get(key);
        }
        return def;
    }

    public void putLogBean(LogBean logBean) {
        if (logBean != null) {
            this.values.put("logBean", logBean);
        }
    }

    public LogBean getLogBean() {
        LogBean logBean = (LogBean) this.values.get("logBean");
        if (logBean != null) {
            return logBean;
        }
        // The new LogBean is not stored, so anything added to it, such as exceptions, is not kept
        // unless a bean was put earlier.
        return new LogBean();
    }

    public void putCurrentConfig(ConfigBean config) {
        if (config != null) {
            this.values.put("current_config", config);
        }
    }
}
