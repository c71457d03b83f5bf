CREATE TABLE IF NOT EXISTS cmed_ee_a_cdaviewer_v3 (
  fID VARCHAR(64) NOT NULL PRIMARY KEY,
  fDateCreated DATETIME NULL,
  fName VARCHAR(255) NULL,
  fDescription TEXT NULL,
  fUseViewerIfTrue TEXT NULL
) $$
