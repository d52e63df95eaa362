package es.ja.chie.backoffice.model.repository;

import es.ja.chie.backoffice.model.entity.impl.Direccion;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

/**
 * Repositorio de direcciones.
 */
@Repository
public interface DireccionRepository extends JpaRepository<Direccion, Long>, JpaSpecificationExecutor<Direccion> {
}
