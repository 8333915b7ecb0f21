/*
 * Bundles the answer on whether a stored position is valid: a validity flag, a
 * PositionOnFileRequiredResult and an optional exception. It can also carry the position, its
 * address and beacon package data. Constructors set the flag, result and error, and boundaryResult
 * is set only through its setter.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.location;

import com.dalmenia.betdroid_lib.nativeNetwork.location.macaddress.LocationAddress;
import com.dalmenia.betdroid_lib.nativeNetwork.model.Position;

public class PositionOnFileRequiredResponse {
    private boolean isValidPositionOnFile;
    private PositionOnFileRequiredResult result;
    private Exception error;
    private BoundaryResult boundaryResult;

    public boolean isValidPositionOnFile() {
        return isValidPositionOnFile;
    }

    public void setValidPositionOnFile(boolean validPositionOnFile) {
        isValidPositionOnFile = validPositionOnFile;
    }

    public PositionOnFileRequiredResult getResult() {
        return result;
    }

    public void setResult(PositionOnFileRequiredResult result) {
        this.result = result;
    }

    public Exception getError() {
        return error;
    }

    public void setError(Exception error) {
        this.error = error;
    }

    private Position positionInfo;
    private LocationAddress addressInfo;
    /**
     * Non-null by default; only the six-argument constructor or the setter changes it.
     */
    private String beaconPackageData = "";

    /**
     * Leaves position, address and boundaryResult null, and beaconPackageData at its initial
     * value.
     */
    public PositionOnFileRequiredResponse(boolean isValid, PositionOnFileRequiredResult result) {
        this.isValidPositionOnFile = isValid;
        this.result = result;
        this.error = null;
    }

    /**
     * Does not touch beaconPackageData, so it keeps its initial value.
     */
    public PositionOnFileRequiredResponse(boolean isValidPositionOnFile,
                                          PositionOnFileRequiredResult result, Exception error, Position position, LocationAddress address) {
        this.isValidPositionOnFile = isValidPositionOnFile;
        this.result = result;
        this.error = error;
        this.positionInfo = position;
        this.addressInfo = address;
    }

    public PositionOnFileRequiredResponse(boolean isValidPositionOnFile,
                                          PositionOnFileRequiredResult result, Exception error, Position position, LocationAddress address,
                                          String beaconPkgData) {
        // The field initializer and the five-argument body run first, and the beacon data is then
        // overwritten, so passing null here leaves it null.
        this(isValidPositionOnFile, result, error, position, address);
        this.beaconPackageData = beaconPkgData;
    }

    public BoundaryResult getBoundaryResult() {
        return boundaryResult;
    }

    public void setBoundaryResult(BoundaryResult boundaryResult) {
        this.boundaryResult = boundaryResult;
    }

    public Position getPositionInfo() {
        return positionInfo;
    }

    public void setPositionInfo(Position positionInfo) {
        this.positionInfo = positionInfo;
    }

    public LocationAddress getAddressInfo() {
        return addressInfo;
    }

    public void setAddressInfo(LocationAddress addressInfo) {
        this.addressInfo = addressInfo;
    }

    public String getBeaconPackageData() {
        return beaconPackageData;
    }

    public void setBeaconPackageData(String beaconPackageData) {
        this.beaconPackageData = beaconPackageData;
    }
}
