/*
 * Runnable that, when its queue runs it, asks the given ConfigurationManager to send a
 * configuration request.
 */
package com.talmetec.config;

class ConfigRequestTask implements Runnable {
    
    final ConfigurationManager manager;
    
    ConfigRequestTask(ConfigurationManager manager) {
        this.manager =  manager;
    }                                             

    @Override
    public void run() {
        manager.sendConfigurationRequest();
    }
        
}
