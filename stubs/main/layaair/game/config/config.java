/* Stand-in for the LayaAir engine's config: the key=value lines of config.ini. */
package layaair.game.config;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * init loads UTF-8 key=value lines; CheckNetwork is off only when set to "0".
 */
public class config {
    private static config ms_pInstance = new config();
    private final Properties m_pProperties = new Properties();
    public boolean m_bCheckNetwork = true;

    public static config GetInstance() {
        return ms_pInstance;
    }

    public void init(InputStream p_pFile) {
        try {
            m_pProperties.load(new InputStreamReader(p_pFile, "UTF-8"));
            p_pFile.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        m_bCheckNetwork = !"0".equals(getProperty("CheckNetwork", "1"));
    }

    public String getProperty(String key, String defaultValue) {
        return m_pProperties.getProperty(key, defaultValue);
    }
}
