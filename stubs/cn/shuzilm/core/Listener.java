// Stand-in for the device-id SDK's listener: receives the query id.
package cn.shuzilm.core;

public interface Listener {
    void handler(String id);
}
