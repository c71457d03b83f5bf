CREATE TABLE IF NOT EXISTS cmed_cc_s_metadataelement_v3 (
  fID VARCHAR(64) NOT NULL PRIMARY KEY,
  fDescription TEXT NULL
) $$
