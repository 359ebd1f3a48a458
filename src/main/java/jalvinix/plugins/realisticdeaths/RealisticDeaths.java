package jalvinix.plugins.realisticdeaths;

import jalvinix.plugins.realisticdeaths.configuration.GeneralConfig;
import jalvinix.plugins.realisticdeaths.listener.MainListener;
import jalvinix.plugins.util.JalvinixPlugin;

public final class RealisticDeaths extends JalvinixPlugin {
    @Override
    @SuppressWarnings("DataFlowIssue")
    public void onEnable() {
        // The static instance is set first because the later steps and Corpse's static keys read
        // it through JalvinixPlugin.getInstance().
        instance = this;
        registerCustomSerializers();
        // Configs load after the custom serializers are registered, since GeneralConfig holds a
        // list of PotionEffect values.
        initConfigs();
        registerLifecycle();
        registerListener(new MainListener());
    }

    private void initConfigs() {
        initConfig(GeneralConfig.class);
    }
}
