/*
 * Holds the outcome of a position request. It is either a PositionRequiredResult, possibly with a
 * position and its LocationAddress details, or a LocationException with the result left null.
 * getPositionOnFileRequiredResult translates the result into the PositionOnFileRequiredResult
 * constant of the same name.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.location;

import com.dalmenia.betdroid_lib.nativeNetwork.location.macaddress.LocationAddress;
import com.dalmenia.betdroid_lib.nativeNetwork.model.Position;

public class PositionRequiredResponse {
    /**
     * These four fields are package-private, so other classes in this package can read and write
     * them without the accessors.
     */
    PositionRequiredResult positionRequiredResult;
    Position position;
    LocationException locationException;
    LocationAddress validationTypeDetails;
    /**
     * No constructor sets it, so it stays null until setBoundaryResult is called.
     */
    private BoundaryResult boundaryResult;

    public BoundaryResult getBoundaryResult() {
        return boundaryResult;
    }

    public void setBoundaryResult(BoundaryResult boundaryResult) {
        this.boundaryResult = boundaryResult;
    }

    public PositionRequiredResult getResult() {
        return positionRequiredResult;
    }

    public void setResult(PositionRequiredResult positionRequiredResult) {
        this.positionRequiredResult = positionRequiredResult;
    }

    public Position getPosition() {
        return position;
    }

    public void setPosition(Position position) {
        this.position = position;
    }

    public LocationException getLocationException() {
        return locationException;
    }

    public void setLocationException(LocationException locationException) {
        this.locationException = locationException;
    }

    public LocationAddress getValidationTypeDetails() {
        return validationTypeDetails;
    }

    public void setValidationTypeDetails(LocationAddress validationTypeDetails) {
        this.validationTypeDetails = validationTypeDetails;
    }

    /**
     * Result-only form: position, exception and address details stay null.
     */
    public PositionRequiredResponse(PositionRequiredResult positionRequiredResult) {

        this.positionRequiredResult = positionRequiredResult;
        this.position = null;
        this.locationException = null;
        this.validationTypeDetails = null;
    }

    /**
     * Carries a position and its LocationAddress details, with the exception left null.
     */
    public PositionRequiredResponse(PositionRequiredResult positionRequiredResult, Position position, LocationAddress validationTypeDetails) {

        this.positionRequiredResult = positionRequiredResult;
        this.position = position;
        this.locationException = null;
        this.validationTypeDetails = validationTypeDetails;
    }

    /**
     * Failure form: the result stays null, so getPositionOnFileRequiredResult must not be called
     * on it, because switching on a null enum throws NullPointerException.
     */
    public PositionRequiredResponse(LocationException locationException) {

        this.positionRequiredResult = null;
        this.position = null;
        this.locationException = locationException;
        this.validationTypeDetails = null;
    }

    /* Convert from type to type. */
    public PositionOnFileRequiredResult getPositionOnFileRequiredResult() {
        // Each constant named below maps to the PositionOnFileRequiredResult constant of the same
        // name; for example, TimedOutWifiEnabled maps to TimedOutWifiEnabled. The result must be
        // non-null here.
        switch (this.positionRequiredResult) {
            case ValidPositionOnFile:
                return PositionOnFileRequiredResult.ValidPositionOnFile;
            case NewPositionAcquired:
                return PositionOnFileRequiredResult.NewPositionAcquired;
            case NotAllowedByPreference:
                return PositionOnFileRequiredResult.NotAllowedByPreference;
            case NoProviderAvailable:
                return PositionOnFileRequiredResult.NoProviderAvailable;
            case ReducedAccuracy:
                return PositionOnFileRequiredResult.ReducedAccuracy;
            case NoPermission:
                return PositionOnFileRequiredResult.NoPermission;
            case TimedOut:
                return PositionOnFileRequiredResult.TimedOut;
            case TimedOutWifiEnabled:
                return PositionOnFileRequiredResult.TimedOutWifiEnabled;
            case Canceled:
                return PositionOnFileRequiredResult.Canceled;
            case WifiDisabled:
                return PositionOnFileRequiredResult.WifiDisabled;
            case NotConnectedToPremiseWiFi:
                return PositionOnFileRequiredResult.NotConnectedToPremiseWiFi;
            case CustomMessageForLocationFetchingFailure:
                return PositionOnFileRequiredResult.CustomMessageForLocationFetchingFailure;
            case PositionInvalidRetry:
                return PositionOnFileRequiredResult.PositionInvalidRetry;
            case PositionInvalid:
                return PositionOnFileRequiredResult.PositionInvalid;
            // Any PositionRequiredResult constant not named above becomes Error rather than
            // throwing.
            default:
                return PositionOnFileRequiredResult.Error;
        }
    }
}
