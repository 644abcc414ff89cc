package sdkconfig;

/** Plain stand-in for {@code sdkconfig.Config}, the configuration of the unidentified {@code sdk.Sdk}: defaults only. */
public class Config {

    public static Config create() {
        return new Config();
    }
}
