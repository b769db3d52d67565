package dorvaza.o3.browser;

import dorvaza.olap.mdserver.rules.CubeInfo;

import javax.swing.AbstractListModel;

/**
Data model for display all server rules, for a list box.
*/
public class ServerRulesData extends AbstractListModel {
    // Server name and port
    String serverName;
    int serverPort;
    
    // Data components, as given by server.
    CubeInfo[] cubeInfos; // Here names are stored.
    
    // The rules, inmediate acces for list, as String.
    String[] ruleNames;
    
    // The rules count.
    int ruleCount;
    
        /**
        Public constructor.
        */
        public ServerRulesData(String srvName, int srvPort, CubeInfo[] infos){
                // Init.
                ruleNames = null;
                // -1 marks the list as not computed yet; calcDataList fills it on first use.
                ruleCount = -1;
                
                // Save
                serverName = srvName;
                serverPort = srvPort;
                // The array is kept by reference, so later changes to it are only seen if made
                // before the first calcDataList.
                cubeInfos = infos;
        }
        
        /**
        Return list count elemebt.
        */
        public int getSize(){
                // Computes lazily; afterwards the size never changes.
                calcDataList();
                return ruleCount;
        } 
        
        /**
        Return element n.
        */
        public Object getElementAt(int n){
                calcDataList();
                // Out-of-range indexes return null instead of throwing.
                if ((n >= 0) && (n < ruleCount))
                        return ruleNames[n];
                else
                        return null;
        }
        
        /**
        Return server name.
        <p>Place at topic, and url, beforing '/' that separates 
        cube from rule names.
        */
        public String getServerName() {
                return serverName;
        }
        
        /**
        Return server port.
        <p>Place at topic, and url, beforing '/' that separates 
        cube from rule names.
        */
        public int getServerPort() {
                return serverPort;
        }

        /*
        Place info in internal structures for speeding.
        */
        protected void calcDataList(){
                // Calc once for all
                if (ruleCount != -1) return;
                // First pass counts rules; a null array or null rule list counts as zero.
                ruleCount = 0;
                int n = (cubeInfos == null) ? 0 : cubeInfos.length;
                for (int i = 0; i < n; i++){
                        String[] list = cubeInfos[i].getRuleNames();
                        int m = (list == null) ? 0 : list.length;
                        ruleCount += m;
                }
                // With no rules ruleNames stays null and ruleCount stays 0, so later calls return
                // at once.
                if (ruleCount == 0) return;
                // Second pass fills entries as "cube/rule", e.g. cube "Sales" with rules "a","b"
                // gives "Sales/a","Sales/b".
                ruleNames = new String[ruleCount];
                int eindex = 0;
                for (int i = 0; i < n; i++){
                        String cubeName = cubeInfos[i].getCubeName();
                        String[] list = cubeInfos[i].getRuleNames();
                        int m = (list == null) ? 0 : list.length;
                        for (int j = 0; j < m; j++)
                                ruleNames[eindex++] =
                                        new StringBuffer().append(cubeName).append("/")
                                        .append(list[j]).toString();
                }
        }
    
}
