// Stand-in for the EHR SDK's logging transaction (the SDK can't be had): keeps its entries and
// those of its child transactions in the order they were added; toString() shows them.
package com.tmed.archive.log.transaction;

import com.tmed.log.base.Action;

import java.util.ArrayList;
import java.util.List;

public class Transaction {
  private final String name;
  private final List<Object> entries = new ArrayList<Object>();
  private boolean stopped = false;

  public Transaction(Action action, String source, String application) {
    this.name = action + " [" + source + "@" + application + "]";
  }

  public void addFine(String message) {
    entries.add("FINE " + message);
  }

  public void addInfo(String message) {
    entries.add("INFO " + message);
  }

  public void addWarn(String message) {
    entries.add("WARN " + message);
  }

  public void addError(String message) {
    entries.add("ERROR " + message);
  }

  public Transaction addChild(String childName) {
    Transaction child = new Transaction(new Action(childName), name, "child");
    entries.add(child);
    return child;
  }

  public void stop() {
    stopped = true;
  }

  @Override
  public String toString() {
    StringBuilder text = new StringBuilder(name).append(stopped ? " (stopped)" : "");
    for (Object entry : entries) {
      text.append('\n').append(entry.toString().replace("\n", "\n  "));
    }
    return text.toString();
  }
}
