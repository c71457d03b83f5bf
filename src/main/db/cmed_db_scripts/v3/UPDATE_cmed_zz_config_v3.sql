-- The root of the global settings, which GlobalSettings reads by its element name.
INSERT IGNORE INTO cmed_zz_config_v3 (fID, fDateCreated, frParentID, fElementName, fName, fValue, fOfflineParameter, fDateChanged)
  VALUES ('global_settings', UTC_TIMESTAMP, NULL, 'global_settings', 'CMedSettings', NULL, 0, UTC_TIMESTAMP) $$
