-- Stands in for the platform: the platform's own tables, in their plainest form.
CREATE TABLE IF NOT EXISTS t_sec_user (fid BIGINT PRIMARY KEY, fnumber VARCHAR(100), fname VARCHAR(4000),
  fuseropenid VARCHAR(100), fpicturefield VARCHAR(500), fenable BOOLEAN DEFAULT TRUE, fisforbidden BOOLEAN DEFAULT FALSE,
  fisadmin BOOLEAN DEFAULT FALSE, fusertype INT DEFAULT 100);
CREATE TABLE IF NOT EXISTS t_sec_usertype (fid BIGINT PRIMARY KEY, fcategory VARCHAR(10));
CREATE TABLE IF NOT EXISTS t_sec_user_usertypes (fpkid BIGINT PRIMARY KEY, fid BIGINT, fbasedataid BIGINT);
CREATE TABLE IF NOT EXISTS t_sec_userposition (fid BIGINT PRIMARY KEY, fuser BIGINT, fposition VARCHAR(4000), fispartjob BOOLEAN);
CREATE TABLE IF NOT EXISTS t_bd_bizpartneruser (fid BIGINT PRIMARY KEY, fbizpartner BIGINT, fuser BIGINT);
CREATE TABLE IF NOT EXISTS t_org_org (fid BIGINT PRIMARY KEY, fnumber VARCHAR(100), fname VARCHAR(4000));
CREATE TABLE IF NOT EXISTS t_perm_userperm (fid BIGINT PRIMARY KEY, fuserid BIGINT, fappid VARCHAR(50), fentitynumber VARCHAR(100),
  fpermitem VARCHAR(100));
CREATE TABLE IF NOT EXISTS t_meta_entitydesign (fid VARCHAR(50) PRIMARY KEY, fnumber VARCHAR(100), fname VARCHAR(4000),
  fbizappid VARCHAR(50), fmodeltype VARCHAR(50));
CREATE TABLE IF NOT EXISTS t_meta_bizapp (fid VARCHAR(50) PRIMARY KEY, fnumber VARCHAR(100), fname VARCHAR(4000));
CREATE TABLE IF NOT EXISTS t_meta_entityoperation (fid BIGINT PRIMARY KEY, fentitynumber VARCHAR(100), fkey VARCHAR(100),
  fname VARCHAR(4000), ftype VARCHAR(100));
CREATE TABLE IF NOT EXISTS t_bas_billtype (fid BIGINT PRIMARY KEY, fnumber VARCHAR(100), fname VARCHAR(4000),
  flayout VARCHAR(100));
CREATE TABLE IF NOT EXISTS t_bd_attachment (fid BIGINT PRIMARY KEY, fname VARCHAR(4000), fsize INT, furl VARCHAR(1000),
  ftype VARCHAR(50));
CREATE TABLE IF NOT EXISTS t_log_operation (fid BIGINT PRIMARY KEY, fuserid BIGINT, forgid BIGINT, fbizappid VARCHAR(50),
  fbizobjid VARCHAR(100), fopkey VARCHAR(100), fopname VARCHAR(500), fopdescription VARCHAR(100000), fclientip VARCHAR(100), fclienttype VARCHAR(50),
  foptime TIMESTAMP);
CREATE TABLE IF NOT EXISTS t_msg_channel (fid BIGINT PRIMARY KEY, fnumber VARCHAR(100), fenable BOOLEAN, fmobileapp VARCHAR(100),
  femail BOOLEAN DEFAULT FALSE);
CREATE TABLE IF NOT EXISTS t_msg_todo (fid BIGINT PRIMARY KEY, ftaskid BIGINT, fuserid BIGINT, ftitle VARCHAR(4000),
  fcontent VARCHAR(100000), fchannel VARCHAR(100), fstate VARCHAR(20), fcreatedate TIMESTAMP, fmodifydate TIMESTAMP,
  fprocessinstanceid BIGINT, fprocinststate VARCHAR(20));
CREATE TABLE IF NOT EXISTS t_bas_sysparam (fid BIGINT PRIMARY KEY, fgroup VARCHAR(100), fkey VARCHAR(200), fvalue VARCHAR(4000));
CREATE TABLE IF NOT EXISTS t_bas_userformat (fid BIGINT PRIMARY KEY, fuserid BIGINT, fdateformat VARCHAR(50), ftimeformat VARCHAR(50),
  fprecision INT, fcurrencynumber VARCHAR(20), fcurrencysymbol VARCHAR(20), ftimezone VARCHAR(50));
-- a bill of the host's business applications (the bills flows run on and operate): number, status, bill type
CREATE TABLE IF NOT EXISTS t_bd_bill (fid BIGINT PRIMARY KEY, fbillno VARCHAR(100), fbillstatus VARCHAR(10), fbilltype BIGINT);
-- the bill tables that link (conversion) records name by id
CREATE TABLE IF NOT EXISTS t_botp_tabledefine (fid BIGINT PRIMARY KEY, fentitynumber VARCHAR(100));
