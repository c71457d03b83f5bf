-- Migration state of every table of every schema version.
CREATE TABLE IF NOT EXISTS cmed_zz_dbmigrationstatus (
  fID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  fTablename VARCHAR(64) NOT NULL,
  fMigrationStatus INT NOT NULL DEFAULT 0,
  fTableversion INT NOT NULL,
  UNIQUE KEY uTableVersion (fTablename, fTableversion)
) $$
