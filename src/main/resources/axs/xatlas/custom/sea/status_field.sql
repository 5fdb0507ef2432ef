-- The brief status of each bean, kept by SeaManageTableStatusField
CREATE TABLE status_field (
  id INTEGER PRIMARY KEY,
  status VARCHAR(255)
)
