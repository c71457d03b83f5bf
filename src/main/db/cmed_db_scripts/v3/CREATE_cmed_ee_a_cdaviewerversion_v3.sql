CREATE TABLE IF NOT EXISTS cmed_ee_a_cdaviewerversion_v3 (
  fID VARCHAR(64) NOT NULL PRIMARY KEY,
  fDateCreated DATETIME NULL,
  frCdaViewerID VARCHAR(64) NOT NULL,
  fVersionDescription TEXT NULL,
  fDateFrom DATETIME NULL,
  fDateTo DATETIME NULL,
  fPublishState INT NOT NULL DEFAULT 0,
  fVersionNumberMajor INT NOT NULL DEFAULT 0,
  fVersionNumberMinor INT NOT NULL DEFAULT 0,
  fVersionNumberMaintenance INT NOT NULL DEFAULT 0,
  fVersionNumberBuild INT NOT NULL DEFAULT 0,
  fVersionCompatibilityMajor INT NOT NULL DEFAULT 0,
  fVersionCompatibilityMinor INT NOT NULL DEFAULT 0,
  fVersionCompatibilityMaintenance INT NOT NULL DEFAULT 0,
  fVersionCompatibilityBuild INT NOT NULL DEFAULT 0,
  fStylesheetZIP LONGTEXT NULL,
  KEY kCdaViewer (frCdaViewerID)
) $$
