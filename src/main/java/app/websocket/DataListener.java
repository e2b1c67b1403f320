/*
 * Declares callbacks for an integer status and for a list of data tagged by type.
 */
package app.websocket;

import java.util.List;

public interface DataListener{

  void onStatus(int status);

  void onData(String type,List data);
}
